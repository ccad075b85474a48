// Explosive mining, made certain by this server's config.yml: every block is explosive, and a
// multiplier below MultiplyMin (0 or 1 of nextInt(3)) pays nothing, so the bot mines until one pays:
// 10 Money plus the 10% bonus that an op holds, times 2.
const { test, after } = require('node:test')
const assert = require('node:assert')
const { startServer, joinBot, givePickaxe, mine } = require('./harness')

let server, bot

after(async () => {
  bot?.quit()
  await server?.stop()
})

test('an explosive block pays Money times a multiplier of at least MultiplyMin and says so in chat', async () => {
  server = await startServer({ name: 'explosive', config: { Blocos: { pedra: { Material: 'STONE', Data: 0, Money: 10 } }, Recompensas: {}, Explosive: { Chance: 100, MultiplyMin: 2, MultiplyMax: 3 } } })
  bot = await joinBot(server, 'Mineiro')
  await server.run('op Mineiro', /Opped Mineiro/)
  await givePickaxe(server, bot)
  for (let i = 0; i < 40 && !server.lines.some((line) => /\[Vault\] Mineiro/.test(line)); i++) await mine(server, bot)
  await bot.waitChat(/EXPLOSIVO! Você ganhou 22 \(x2\)/, 0)
  assert.match(server.lines.join('\n'), /\[Vault\] Mineiro: \+22\.0 = 22\.0/)
})
